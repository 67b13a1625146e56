/*
 * Declares no members, so it carries only what WCFRequest defines.
 */
package com.norrotor.beans;

public class DefaultRequest extends WCFRequest {
}
