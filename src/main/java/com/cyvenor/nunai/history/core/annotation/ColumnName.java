/*
 * Names the provider column a field is written to; HistoryUtils reads it by reflection at runtime,
 * hence runtime retention.
 */
package com.cyvenor.nunai.history.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 数据库字段对主要属性的注解描述类
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface ColumnName {
    String columnName() default "";
}
