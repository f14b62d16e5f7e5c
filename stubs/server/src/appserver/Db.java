/*
 * Keeps row tables, routes, codes and uploads in shared maps.
 */
package appserver;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** 服务的全部内存状态。 */
class Db {
    final Map<String, Map<String, Row>> tables = new HashMap<>();
    final Map<String, Integer> seq = new HashMap<>();
    final Map<String, Api> routes = new HashMap<>();
    /** 不校验令牌的接口：登录前后都会调用（注册、登录、验证码、说明页……） */
    final java.util.Set<String> open = new java.util.HashSet<>();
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
