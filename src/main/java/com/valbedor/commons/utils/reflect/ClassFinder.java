/*
 * Looks up classes by name through Class.forName, and reports the binary name of a class or of an
 * object's runtime class.
 */
package com.valbedor.commons.utils.reflect;

/**
 * <h1>模块搜索器，用于按类名搜索获得模块。</h1>
 *
 */ 
public class ClassFinder {    
    public Class<?> getClass(String className)
            throws ClassNotFoundException{
        
        return Class.forName(className);
    }
    public Class<?> getClass(String packageName, String className)
           throws ClassNotFoundException{
        // Joins the package and the class name with a dot, so packageName must not end with a dot.
        return Class.forName(packageName + "." + className);
    }
    public String getClassName(Class<?> clazz){
        return clazz.getName();
    }
    public String getClassName(Object obj){
        return obj.getClass().getName();
    }
}
