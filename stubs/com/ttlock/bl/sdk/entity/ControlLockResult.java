// Stand-in for the TTLock SDK (com.ttlock.bl.sdk): result of a successful controlLock. Callers read
// nothing from it.
package com.ttlock.bl.sdk.entity;

public class ControlLockResult {
}
