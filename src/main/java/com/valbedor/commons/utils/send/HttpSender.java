/*
 * Turns an InternalReceivedMessage into a JSON string with Jackson for replies to internal
 * callers. A failure is logged and thrown as DataConvertException, and sendToExternal throws
 * UnsupportedOperationException for every call.
 */
package com.valbedor.commons.utils.send;

import com.valbedor.commons.model.error.ErrorLevel;
import com.valbedor.commons.model.error.ErrorNoticeType;
import com.valbedor.commons.model.exception.tech.DataConvertException;
import com.valbedor.commons.model.network.InternalReceivedMessage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;

public class HttpSender implements HttpDataSend{
    private static final Logger LOG = Logger.getLogger(HttpSender.class);
    @Override
    public HttpServletResponse sendToExternal(HttpServletRequest request, HttpServletResponse response)
            throws DataConvertException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String sendToInternal(InternalReceivedMessage irm) throws DataConvertException {
        // The mapper is created anew for each call, so calls keep no mapper state between them.
        ObjectMapper om = new ObjectMapper();  
        try{
            // The JSON layout follows Jackson's default bean mapping of the message object.
            return om.writeValueAsString(irm);
        }catch(Exception ex){
            // Any serialisation failure is logged at fatal level and thrown as DataConvertException.
            LOG.fatal("数据转换错误.[" + irm.getDataMap() + "]", ex);
            // String.valueOf lets the exception record the data map as text, and it stores "null"
            // when the map is null; the same map text appears in the fatal log line above.
            throw new DataConvertException("irm", String.valueOf(irm.getDataMap()),
                    HttpSender.class.getName() + "#sendToInternal", ErrorLevel.NORMAL, ErrorNoticeType.LOG, "数据转换错误", ex);
        }
    }
}
