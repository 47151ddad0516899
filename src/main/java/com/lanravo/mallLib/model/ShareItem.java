package com.lanravo.mallLib.model;

public class ShareItem {
}
