package com.valbedor.commons.utils.receive;

import com.valbedor.commons.model.error.ErrorLevel;
import com.valbedor.commons.model.error.ErrorNoticeType;
import com.valbedor.commons.model.exception.tech.DataConvertException;
import com.valbedor.commons.model.network.ExternalReceivedMessage;
import com.valbedor.commons.model.network.InternalReceivedMessage;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;

public class HttpReceiver implements HttpDataReceive{
    private static final Logger LOG = Logger.getLogger(HttpReceiver.class);
    /**
     * Reads the whole body as text. A read failure is logged and ends in an empty or partial
     * message; a body that looks like JSON but fails to map throws DataConvertException.
     */
    @Override
    public InternalReceivedMessage receiveFromInternal(HttpServletRequest request, String encode)
            throws DataConvertException {
        try{
            // An unknown encoding is only logged here. The reader below then throws the same error
            // as an IOException, which leaves the body empty.
            request.setCharacterEncoding(encode);
        } catch (UnsupportedEncodingException ex) {
            LOG.trace("无法设置字符集.[" + encode +']', ex);
        }
       
        BufferedReader reader = null;
        StringBuilder sb = null;
        try {
            sb = new StringBuilder(2048);
            // readLine drops line breaks, so "a\nb" is stored as "ab".
            reader = new BufferedReader(new InputStreamReader(request.getInputStream(), encode));
            String line = null;
            while((line = reader.readLine()) != null){
                sb.append(line);
            }
        } catch (IOException ex) {
            LOG.trace("读取请求中的body数据出错.", ex);
        }finally{
            if(reader != null){
                try{
                    reader.close();
                } catch (IOException ex) {
                    LOG.trace("数据读取句柄已关闭.", ex);
                }
            }
        }
        // Fewer than two characters cannot hold even "{}", so such bodies give an empty message.
        if(sb == null || sb.length() < 2){
            // - 无返回数据（或不正确数据）
            return new InternalReceivedMessage();
        }
        String data = sb.toString();
        LOG.debug("确认data数据是否为json数据.[" + data + "]");
        boolean isJson = false;
        // Only the first and last characters decide. A JSON array, or JSON with leading spaces, is
        // kept as plain text under DEFAULT_DATA_NAME.
        if(data.startsWith("{") && data.endsWith("}")){
            isJson = true;
        }
        LOG.debug("data数据为" + (isJson ? "JSON数据" : "普通数据")+ ".");
        if(isJson){
            ObjectMapper om = new ObjectMapper();
            try{
                return om.readValue(data, InternalReceivedMessage.class);
            }catch(Exception ex){
                // Malformed JSON is thrown as DataConvertException, not kept in the plain-text form.
                LOG.trace("JSON对象转换错误.原始数据为：[" + data + "]", ex);
                throw new DataConvertException("data", data, HttpReceiver.class.getName() + "#receiveFromInternal",
                        ErrorLevel.NORMAL, ErrorNoticeType.LOG, "JSON对象转换错误", ex);
            }
        }
        InternalReceivedMessage irm = new InternalReceivedMessage();
        irm.addData(DEFAULT_DATA_NAME, data);
        return irm;
    }

    @Override
    public ExternalReceivedMessage receiveFromExternal(HttpServletRequest request, String encode)
            throws DataConvertException {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
