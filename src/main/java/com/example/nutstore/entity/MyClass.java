/*
 * Id and name pair. UserSharedPrefrerences builds a list of these with JSON.parseArray and stores
 * the first entry's fields.
 */
package com.example.nutstore.entity;

/**
 * One class of the login answer's myClass list.
 */
public class MyClass {

    String classID;
    String className;

    public String getClassID() {
        return classID;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
