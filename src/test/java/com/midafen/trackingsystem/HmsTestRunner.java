package com.midafen.trackingsystem;

import hms.HmsStubServer;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric runner that starts the HMS stub server once, points the app's hms.url setting at it
 * before any class reads it, and loads Apache HttpClient from its own jar rather than from
 * android-all's old copies.
 */
public class HmsTestRunner extends RobolectricTestRunner
{
	public static final HmsStubServer STUB;

	static
	{
		try
		{
			STUB = new HmsStubServer(0);
		}
		catch (Exception e)
		{
			throw new ExceptionInInitializerError(e);
		}
		System.setProperty("hms.url", STUB.baseUrl());
	}

	public HmsTestRunner(Class<?> testClass) throws InitializationError
	{
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method)
	{
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
			.doNotAcquirePackage("org.apache.http.")
			.doNotAcquirePackage("hms.")
			.doNotAcquireClass(HmsTestRunner.class.getName())
			.build();
	}
}
