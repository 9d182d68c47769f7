/*
 * Speed-test progress stages, declared in the order ORIGINAL, INITSERVER, START, FINISHED.
 */
package com.talrivex.speedTest.model;

public enum ProgressState {
	ORIGINAL,
	INITSERVER,
	START,
	FINISHED,
}
