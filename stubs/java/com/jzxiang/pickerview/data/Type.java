package com.jzxiang.pickerview.data;

/**
 * Stand-in for com.jzxiang.pickerview's Type, which no registry here serves:
 * what the picker asks for.
 */
public enum Type {
    YEAR_MONTH_DAY
}
