package com.obberia.ftrendpos.HardwareOper.Sunmi.ds.data;

/**
 * Data 对象参数的类型
 */
public enum DataModel {
}
