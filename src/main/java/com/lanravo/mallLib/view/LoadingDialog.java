package com.lanravo.mallLib.view;

public class LoadingDialog extends com.lanravo.mallLib.MaMaHelp.utils.LoadingDialog {
}
