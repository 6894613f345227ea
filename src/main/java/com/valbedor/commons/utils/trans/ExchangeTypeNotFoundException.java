/*
 * Technical exception for an exchange type code that has no match. Its four constructors hand
 * either a bare description or a full error record (key, value, position, level, notice type,
 * description) to CPTechnicalException, with or without a cause. Only the full-record constructors
 * pass ERROR_CODE, so instances built from a bare description carry no code from this class.
 */
package com.valbedor.commons.utils.trans;

import com.valbedor.commons.model.error.ErrorLevel;
import com.valbedor.commons.model.error.ErrorNoticeType;
import com.valbedor.commons.model.exception.CPTechnicalException;

public class ExchangeTypeNotFoundException extends CPTechnicalException{
    /**
     * Public and not final; the full-record constructors read it each time they run, so an
     * instance carries whatever value it holds at that moment.
     */
    public static String ERROR_CODE = "000013"; // 该异常代码
    /**
     * 自定义错误代码及信息
     *
     * @param   errorDescription        错误描述，该信息将显示于描述中。
     * @param   ex                      调用上级异常
     *
     */
    public ExchangeTypeNotFoundException(String errorDescription, Throwable ex){
        super(errorDescription, ex);
    }
    public ExchangeTypeNotFoundException(String errorKey,String errorValue,String errorPosition,
            ErrorLevel errorLevel,ErrorNoticeType errorNoticeType,String errorDescription, Throwable ex){
        // The argument order here must match CPTechnicalException, with the code placed before the
        // key.
        super(ERROR_CODE, errorKey, errorValue, errorPosition, errorLevel, errorNoticeType, errorDescription, ex);
    }
    public ExchangeTypeNotFoundException(String errorDescription){
        super(errorDescription);
    }
    public ExchangeTypeNotFoundException(String errorKey,String errorValue,String errorPosition,
            ErrorLevel errorLevel,ErrorNoticeType errorNoticeType,String errorDescription){
        super(ERROR_CODE, errorKey, errorValue, errorPosition, errorLevel, errorNoticeType, errorDescription);
    }
}
