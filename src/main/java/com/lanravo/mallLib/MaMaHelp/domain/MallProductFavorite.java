package com.lanravo.mallLib.MaMaHelp.domain;

public class MallProductFavorite {
}
