package com.valbedor.commons.utils.receive;

import com.valbedor.commons.model.exception.tech.DataConvertException;
import com.valbedor.commons.model.network.ExternalReceivedMessage;
import com.valbedor.commons.model.network.InternalReceivedMessage;
import com.valbedor.commons.utils.network.HttpDataAction;

import javax.servlet.http.HttpServletRequest;

/**
 * <h1>Http数据接收接口</h1>
 *
 */
public interface HttpDataReceive extends HttpDataAction{
    /**
     * 接收来自与内部系统发送的请求。
     * 此处将一般以Get或Post参数形式上送，若非
     *
     * @return                              返回转换后的接收数据标准对象。
     *
     * @throws                              可能会抛出DataConvertException异常。
     */
    public InternalReceivedMessage receiveFromInternal(HttpServletRequest request, String encode)
        throws DataConvertException;

    /**
     * 接受来自于外部系统请求
     * 此处一般会以json方式发送，所以需要转换为标准对象。
     *
     * @param   request                     请求的请求对象。
     * @param   encode                      请求的编辑方式。
     *
     * @return                      返回成功转换为标准请求接收对象。
     *
     * @throws                              可能抛出DataConvertException异常。
     */

    public ExternalReceivedMessage receiveFromExternal(HttpServletRequest request, String encode)
        throws DataConvertException;
}
