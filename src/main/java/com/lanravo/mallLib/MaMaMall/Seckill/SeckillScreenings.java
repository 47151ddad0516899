package com.lanravo.mallLib.MaMaMall.Seckill;

public class SeckillScreenings {
}
