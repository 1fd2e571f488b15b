/*
 * Empty base class that makes any class extending it Serializable through inheritance.
 */
package com.obvotor.xiaobao.entity;

import java.io.Serializable;

public class BaseBean implements Serializable {

}
