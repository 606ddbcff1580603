/*
 * Stand-in for the host application server: the common type of the binding classes that share one
 * list of choices.
 */
package jeus.xml.binding.util;

public interface JeusBindingInterface {
}
