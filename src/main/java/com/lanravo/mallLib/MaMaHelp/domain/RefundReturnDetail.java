package com.lanravo.mallLib.MaMaHelp.domain;

public class RefundReturnDetail {
}
