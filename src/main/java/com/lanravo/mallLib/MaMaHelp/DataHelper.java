package com.lanravo.mallLib.MaMaHelp;

public class DataHelper {
}
