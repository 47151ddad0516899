package com.lanravo.mallLib.MaMaHelp.Mall.entity;

public class SpecialSellingEntrance {
}
