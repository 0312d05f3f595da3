/*
 * Empty class with no fields or methods.
 */
package com.dalrorel.cultivatecommon.masses.model.entity;

public class LoginInfo {
}
