/*
 * Turns an HttpServletRequest into an InternalReceivedMessage. parseRequestBody creates the
 * message, either mapped from a JSON body or holding the raw text. parseRequestHeader,
 * parseParameters and parseIpAddress then fill a given message in place and return that same
 * object. Header names and clientIp already in the message are kept over request values, so run
 * the body step first if JSON-supplied headers should win. The class keeps no per-request state.
 */
package com.valbedor.commons.utils.network;

import com.valbedor.commons.model.error.ErrorLevel;
import com.valbedor.commons.model.error.ErrorNoticeType;
import com.valbedor.commons.model.exception.tech.DataConvertException;
import com.valbedor.commons.model.network.InternalReceivedMessage;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * HTTP(s)请求解析工具.
 *
 */
public class RequestUtils {

    private final static Logger LOG = Logger.getLogger(RequestUtils.class);
    private final static NetworkUtil networkUtil = new NetworkUtil();

    /**
     * Values shorter than two characters are skipped; for example, a header of "1" is dropped and
     * "ok" is kept. A name already present in the message keeps its existing value.
     */
    public InternalReceivedMessage parseRequestHeader(HttpServletRequest request, InternalReceivedMessage irm) {
        Enumeration<String> headerNames = request.getHeaderNames();
        String name = null;
        String header = null;
        while (headerNames.hasMoreElements()) {
            name = headerNames.nextElement();
            header = request.getHeader(name);
            if (header != null && header.length() >= 2) {
                if (irm.getHeaderMap().containsKey(name)) {
                    LOG.debug("请求中的头字段[" + name + "]，在IRM中已存在，不做处理，优先使用IRM中的数据.");
                } else {
                    irm.addHeader(name, header);
                    LOG.debug("请求中的头字段[" + name + "]-[" + header + "]已解析.");
                }
            }
            header = null;
            name = null;
        }
        LOG.debug("请求至IRM头部解析完成" + irm.toString());
        return irm;
    }

    /**
     * 解析请求内部的数据.
     *
     * @param request
     * @param encoding 编码格式信息
     * @return
     */
    public InternalReceivedMessage parseRequestBody(HttpServletRequest request, String encoding) throws DataConvertException {
        //首先设置编码格式
        try {
            // Must be set before the stream is read. An unsupported charset is only traced, but
            // the reader below then fails with the same encoding, so the body is read as empty and
            // a blank message is returned.
            request.setCharacterEncoding(encoding);
        } catch (UnsupportedEncodingException ex) {
            LOG.trace("无法设置字符集.[" + encoding + "]", ex);
        }
        //准备字符容器
        StringBuilder sb = new StringBuilder();
        //开始读取数据
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(request.getInputStream(), encoding));
            String data = "";
            // readLine drops line terminators, so lines are joined with no separator: "a\nb"
            // becomes "ab". A JSON body spread over several lines is still joined into one string.
            while ((data = br.readLine()) != null) {
                sb.append(data);
            }
        } catch (Exception ex) {
            // Read errors are logged, not thrown; whatever was read before the error is still
            // parsed.
            LOG.fatal("输入流处理失败。", ex);
        } finally {
            try {
                br.close();
            } catch (Exception ex) {
                LOG.fatal("流转字符串处理失败。", ex);
            }
        }
        //开始转换数据
        if (sb != null && sb.length() >= 2) {
            String data = sb.toString();
            LOG.debug("确认data数据是否为json数据.[" + data + "]");
            boolean isJson = false;
            // JSON is detected only by the first and last characters: "{...}" goes to Jackson,
            // while "[1,2]" is kept as plain data.
            if (data.startsWith("{") && data.endsWith("}")) {
                isJson = true;
            }
            LOG.debug("data数据为" + (isJson ? "JSON数据" : "普通数据") + ".");
            if (isJson) {
                //转换为JSON数据
                ObjectMapper om = new ObjectMapper();
                try {
                    // A body that looks like JSON but fails to map throws DataConvertException.
                    return om.readValue(data, InternalReceivedMessage.class);
                } catch (Exception ex) {
                    LOG.trace("JSON对象转换错误.原始数据为：[" + data + "]", ex);
                    throw new DataConvertException("data", data, RequestUtils.class.getName() + "#parseRequestBody",
                            ErrorLevel.NORMAL, ErrorNoticeType.LOG, "JSON对象转换错误", ex);
                }
            } else {
                InternalReceivedMessage irm = new InternalReceivedMessage();
                // Plain text is stored whole under the shared default data key.
                irm.addData(HttpDataAction.DEFAULT_DATA_NAME, data);
                return irm;
            }
        } else {
            return new InternalReceivedMessage();
        }
    }

    /**
     * 获取请求参数中的内容.
     *
     * @param request
     * @param irm
     * @return
     */
    public InternalReceivedMessage parseParameters(HttpServletRequest request, InternalReceivedMessage irm) throws DataConvertException {
        Enumeration<String> names = request.getParameterNames();
        String name = null;
        String value = null;
        // A null enumeration is tolerated and the message is returned unchanged; for a
        // multi-valued parameter, getParameter gives only its first value.
        if (names != null) {
            while (names.hasMoreElements()) {
                name = names.nextElement();
                value = request.getParameter(name);
                irm.addParameter(name, value);
                name = null;
                value = null;
            }
        }
        return irm;
    }

    /**
     * 获取客户端IP地址信息.
     *
     * @param request
     * @param irm
     * @return
     */
    public InternalReceivedMessage parseIpAddress(HttpServletRequest request, InternalReceivedMessage irm) {
        //寻找X forward头信息来获取客户端服务器IP地址
        //问题：X-Forwarded-For字段在获取IP的时候，偶尔会多个结果，使用逗号分割；
        if (request.getHeader("X-Forwarded-For") != null && !irm.getHeaderMap().containsKey("clientIp")) {
            // clientIp is taken from the first available source: a value already in the message,
            // the whole X-Forwarded-For string, the remote address, the message's localIp header,
            // and finally a fixed loopback default.
            irm.addHeader("clientIp", request.getHeader("X-Forwarded-For"));
        }
        //查询远端的IP地址
        if (request.getRemoteAddr() != null && !irm.getHeaderMap().containsKey("clientIp")) {
            irm.addHeader("clientIp", request.getRemoteAddr());
        }
        //从irm的头部获取ip地址
        if (!irm.getHeaderMap().containsKey("clientIp")) {
            // localIp may be any object; it is stored as its toString form.
            irm.addHeader("clientIp", irm.getHeaderMap().get("localIp") != null ? irm.getHeaderMap().get("localIp").toString() : "127.0.0.1");
        }
        return irm;
    }
}
