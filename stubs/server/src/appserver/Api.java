/*
 * A single endpoint handler: AppServer looks it up in db.routes by the lower-cased request path,
 * calls it with the parsed form, and writes whatever it returns as JSON.
 */
package appserver;

/** 一个接口的处理：由请求算出应答。 */
interface Api {
    Object call(Req r) throws Exception;
}
