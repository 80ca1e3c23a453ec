/*
 * Holds five string constants, each equal to its own name, usable as fixed keys.
 */
package com.example.nutstore.entity;

public class MyFriendsBean {
	
	public static final String refreshCount="refreshCount";
	
	public static final String RoleType="RoleType";
	
	public static final String UserID="UserID";
	
	public static final String NiCheng="NiCheng";
	
	public static final String checkedType="checkedType";
	
}
