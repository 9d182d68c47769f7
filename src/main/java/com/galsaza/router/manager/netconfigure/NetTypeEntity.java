package com.galsaza.router.manager.netconfigure;

import com.galsaza.common.BaseEntity;

/**
 * 上网方式参数的基类
 */
public abstract class NetTypeEntity extends BaseEntity {
}
