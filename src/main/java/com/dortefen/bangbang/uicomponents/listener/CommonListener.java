package com.dortefen.bangbang.uicomponents.listener;

/** A view tells its owner that something happened: what (type) and with which value. */
public interface CommonListener {
    void doSomething(String type, Object msg);
}
