package com.lanravo.MaMaMall;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Runs tests that reach the network with httpcore's org.apache.http, not android-all's copy, and
 * the server stand-in outside the sandbox, one per JVM.
 */
public class MallTestRunner extends RobolectricTestRunner {

	public MallTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http.")
				.doNotAcquireClass("org.apache.http.params.HttpParams")
				.doNotAcquirePackage("mallserver.")
				.build();
	}
}
