package com.lanravo.MaMaMall;

/** The return courier is recorded: MallRefund reloads its state. */
class ExpressSuccessRunnable extends InfoMessageRunnable {

	ExpressSuccessRunnable(MallRefund activity) {
		super(activity, "提交成功");
	}

	@Override
	public void run() {
		super.run();
		new Thread(new LoadInfoRunnable(activity)).start();
	}
}
