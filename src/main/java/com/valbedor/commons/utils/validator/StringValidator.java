/*
 * Tests strings for null, empty or blank content and compares two strings that have content;
 * allowSpace decides whether text made only of whitespace counts as content.
 */
package com.valbedor.commons.utils.validator;

/**
 *
 * <p>StringValidator主要用于对String信息的判断，判断条件有null，blank等等</p>
 *
 * <p>其某些操作支持允许空格，若不允许则对其trim()后再调用则可。</p>
 *
 */
public class StringValidator {

    /**
     * 判断字符是否为NULL.
     *
     * @param   text        待检验数据
     * @param   allowSpace  是否允许空格，如true则可以输入空格后判断其长度，若为false则对其trim()后判断其长度。
     *
     * @return  若为null或为空则返回true
     */
    public boolean isNull(String text, boolean allowSpace){
        // With allowSpace true the length test repeats the isEmpty check, so "  " counts as
        // present; with false, trim() makes it absent. Example: isNull("  ", false) is true and
        // isNull("  ", true) is false.
        if(text == null || text.isEmpty() ||(allowSpace ? text.length() < 1 : text.trim().length() < 1))
            return true;
        return false;
    }
    
    /**
     * 判断字符是否为非空（与null判断的结果恰恰相反）
     *
     * @param   text
     *
     * @return  若值非空，则返回true；若值为空，则返回false。
     */
    public boolean isNotNull(String text, boolean allowSpace){
        // Gives the exact opposite of isNull for every input, since it negates the same three
        // tests.
        if(text != null && !text.isEmpty() &&(allowSpace ? text.length() >= 1 : text.trim().length() >= 1))
            return true;
        return false;
    }
    
    /**
     *  判断数据tet与目标text值是否相同，若不同则返回false。
     *
     * @param   text
     * @param   targetText
     * @return
     */
    public boolean isSame(String text, String targetText, boolean allowSpace){
        // Two absent strings are never the same: isSame(null, null, true) and isSame("", "", true)
        // both return false. Otherwise equals compares the untrimmed values and is case-sensitive,
        // so "a " and "a" differ even when allowSpace is false.
        if(isNull(text, allowSpace))
            return false;
        if(isNull(targetText, allowSpace))
            return false;
        if(text.equals(targetText))
            return true;
        return false;
    }
}
