package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

public class TryoutBankInfo {
}
