/*
 * Pairs each business forwarding type with a fixed int code from 0 to 11 and converts in both
 * directions. Each constant stores its code when it is built, getValue returns that code, and
 * getExchangeType finds the constant again through an explicit switch. A code outside 0 to 11
 * raises ExchangeTypeNotFoundException instead of returning null.
 */
package com.valbedor.commons.utils.trans;

import com.valbedor.commons.model.error.ErrorLevel;
import com.valbedor.commons.model.error.ErrorNoticeType;

/**
 * <h1>业务转换类型</h1>
 *
 * <li>外部业务服务转换并继续服务请求 - EXTERNAL_FORWARD</li>
 * <li>外部业务服务转换并页面跳转 - EXTERNAL_PAGE</li>
 * <li>唤醒转发操作 - WAKE_FORWARD</li>
 * <li>唤醒页面跳转操作（唤醒后显示） - WAKE_PAGE</li>
 * <li>中转转发操作 - OUT_FORWARD</li>
 * <li>中转页面跳转 - OUT_PAGE</li>
 * <li>无操作类型 - NONE</li>
 *
 */
public enum TransExchangeBusiness {
    ALL(0),                             // - 所有业务转换类型(含外部业务表)
    EXTERNAL_REST_FORWARD(1),           // - 外部业务服务转换并执行（HTTP 定义）
    EXTERNAL_REST_PAGE(2),              // - 外部业务服务转换并跳转（HTTP 定义）
    EXTERNAL_HTTP_FORWARD(3),           // - 外部业务服务转换并执行（HTTP 定义）
    EXTERNAL_HTTP_PAGE(4),              // - 外部业务服务转换并跳转（HTTP 定义）
    EXTERNAL_SERVICE_FORWARD(5),        // - 外部服务转换并执行（与HTTP_RESP_HEADER则只定义范围请求头的结果）
    EXTERNAL_SERVICE_PAGE(6),           // - 外部业务服务转换并跳转（HTTP_RESP_HEADER则只定义返回HTTP_RESP_HEADER代码）
    WAKE_FORWARD(7),                    // - 请求该服务并跳转
    WAKE_PAGE(8),                       // - 请求该服务并返回响应网页数据
    OUT_FORWARD(9),                     // - 转发服务
    OUT_PAGE(10),                       // - 转发页面
    NONE(11);                           // - 无类型

    int code;
    /**
     * Every code passed here must also have a case in getExchangeType; a new constant or a changed
     * code without a matching case breaks the conversion from getValue back to the constant.
     */
    TransExchangeBusiness(int code){
        this.code = code;
    }
    /**
     * Returns the stored code, not ordinal(). The two agree only because the codes run from 0 to
     * 11 in declaration order, and only getValue is what getExchangeType reverses.
     */
    public int getValue(){
        return this.code;
    }
    
    /**
     * 转换代码为对应的业务类型。
     *
     * @param   code                    业务转换类型代码。
     *
     * @return                          业务转换类型定义。
     *
     * @throws                          可能出现ExchangeTypeNotFoundException异常。
     */
    public static TransExchangeBusiness getExchangeType(int code)
            throws ExchangeTypeNotFoundException{
        // Cases are literal numbers, not values read from the constants. Example:
        // EXTERNAL_HTTP_PAGE.getValue() gives 4, and case 4 returns EXTERNAL_HTTP_PAGE; a code of
        // 12 or -1 falls through to default.
        switch(code){
            case 0:
                return ALL;
                
            case 1:
                return EXTERNAL_REST_FORWARD;
            case 2:
                return EXTERNAL_REST_PAGE;
                
            case 3:
                return EXTERNAL_HTTP_FORWARD;
            case 4:
                return EXTERNAL_HTTP_PAGE;
                
            case 5:
                return EXTERNAL_SERVICE_FORWARD;
            case 6:
                return EXTERNAL_SERVICE_PAGE;
                
            case 7:
                return WAKE_FORWARD;
            case 8:
                return WAKE_PAGE;
                
            case 9:
                return OUT_FORWARD;
            case 10:
                return OUT_PAGE;
            case 11:
                return NONE;
                
            default:
                // The exception records the key "code", the rejected number as text, this method
                // as the position, NORMAL level and LOG notice, and uses the constructor that
                // attaches ERROR_CODE.
                throw new ExchangeTypeNotFoundException("code", String.valueOf(code),
                                        TransExchangeBusiness.class.getName() + "#getExchangeType",
                                        ErrorLevel.NORMAL,
                                        ErrorNoticeType.LOG,
                                        "找不到相应的接入转发类型.");
        }
    }
}
