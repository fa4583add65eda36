package com.obberia.ftrendpos.LocalDataOper;

//本地数据库管理
public class LocalDataManager {
}
