package com.lanravo.mallLib.MaMaHelp.manager.entity;

public class WXAccessToken {
}
