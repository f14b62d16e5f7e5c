package appserver;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** 服务的全部内存状态。 */
class Db {
    final Map<String, Map<String, Row>> tables = new HashMap<>();
    final Map<String, Integer> seq = new HashMap<>();
    final Map<String, Api> routes = new HashMap<>();
    /** 手机号#类型 -> 验证码 */
    final Map<String, String> codes = new HashMap<>();
    final Map<String, String> lastCodes = new java.util.concurrent.ConcurrentHashMap<>();
    /** 上传文件：相对路径 -> 内容 */
    final Map<String, byte[]> files = new LinkedHashMap<>();
    Row settings;
    String baseUrl;
    Tasks tasks;
    Money money;
}
