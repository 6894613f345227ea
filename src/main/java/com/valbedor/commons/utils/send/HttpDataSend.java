package com.valbedor.commons.utils.send;

import com.valbedor.commons.model.exception.tech.DataConvertException;
import com.valbedor.commons.model.network.InternalReceivedMessage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <h1>内部HTTP请求完成后数据返回处理接口</h1>
 *
 */
public interface HttpDataSend {
    
    /**
     * 发送数据给内部系统，该类中的数据为JSON格式
     *
     * @param   irm                     数据接收标准对象。
     *
     * @return                          返回转换后的字符串数据。
     *
     * @throws                          可能会抛出数据转换异常。
     */
    public String sendToInternal(InternalReceivedMessage irm)
            throws DataConvertException;
    
    /**
     *
     * @param request                   请求的请求对象，方便日后获取请求的业务或编辑方式。
     * @param response                  请求的响应对象。
     *
     * @return                          数据标准对象。
     *
     * @throws                          可能会抛出DataConvertException异常。
     */
    public HttpServletResponse sendToExternal(HttpServletRequest request, HttpServletResponse response)
            throws DataConvertException;
    
}
