package com.dalrorel.cultivatecommon.masses.model.entity;

import java.io.Serializable;

/**
 * 专家
 */
public class ExpModelVo implements Serializable {
}
