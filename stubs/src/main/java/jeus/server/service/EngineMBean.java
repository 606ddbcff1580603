/*
 * Stand-in for the host application server: a running engine of an engine container.
 */
package jeus.server.service;

public interface EngineMBean {
}
