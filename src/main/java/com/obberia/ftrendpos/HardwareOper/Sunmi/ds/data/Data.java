package com.obberia.ftrendpos.HardwareOper.Sunmi.ds.data;

/**
 * Data 对象模型
 */
public class Data {

    /**
     * 对象名称
     */
    public String data;

    /**
     * 对象参数
     * dataModel : {}
     */
    public DataModel dataModel;

}
