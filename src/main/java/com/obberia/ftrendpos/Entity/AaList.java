package com.obberia.ftrendpos.Entity;

/**
 * DownLoadService.getAaList 用 Gson 解析的对象; 调用者不读它的成员.
 */
public class AaList {
}
