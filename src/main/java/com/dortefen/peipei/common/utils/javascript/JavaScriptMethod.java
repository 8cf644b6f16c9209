/*
 * Marks a method with the H5 command name given in jsCmd, and keeps the mark at runtime so
 * reflection can read it.
 */
package com.dortefen.peipei.common.utils.javascript;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注解使用 Javascript 回调
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JavaScriptMethod {
	String jsCmd();
}
