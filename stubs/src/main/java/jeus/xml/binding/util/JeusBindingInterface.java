/*
 * Stand-in for the host application server: marker of the descriptor binding classes that share a
 * choice list.
 */
package jeus.xml.binding.util;

public interface JeusBindingInterface {
}
