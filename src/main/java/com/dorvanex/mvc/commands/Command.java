/*
 * Contract for an action run by execute, returning an untyped result.
 */
package com.dorvanex.mvc.commands;

public interface Command {
    public Object execute() throws Exception;
}
