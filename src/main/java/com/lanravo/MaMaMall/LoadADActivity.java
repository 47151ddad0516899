package com.lanravo.MaMaMall;

import com.lanravo.mallLib.MaMaHelp.WebActivity;

/** An ad or rules page: extra url. */
public class LoadADActivity extends WebActivity {
}
