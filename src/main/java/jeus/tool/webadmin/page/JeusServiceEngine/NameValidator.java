/*
 * Proposes and checks engine names for one node of the descriptor. generateName walks every engine
 * command in every engine container of the node and keeps those of the configured type. It reads
 * the number after the "engine" prefix and returns one more than the highest. validate rejects a
 * value equal to the name of an existing engine of that type. setNode and setType must be called
 * before either method, since both read those fields.
 */
package jeus.tool.webadmin.page.JeusServiceEngine;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;

import jeus.tool.webadmin.validator.JEUSBaseValidator;
import jeus.xml.binding.jeusDD.EngineCommandType;
import jeus.xml.binding.jeusDD.EngineContainerType;
import jeus.xml.binding.jeusDD.EngineTypeType;
import jeus.xml.binding.jeusDD.JeusNodeType;

import org.apache.tapestry.form.IFormComponent;
import org.apache.tapestry.form.ValidationMessages;
import org.apache.tapestry.valid.ValidatorException;

public class NameValidator extends JEUSBaseValidator{
	/**
	 * node of engine being edited
	 */
	private JeusNodeType node;
	
	/**
	 * type of engine being edited
	 */
	private EngineTypeType type;
	
	public void setNode(JeusNodeType node){
		this.node=node;
	}
	
	public void setType(EngineTypeType type){
		this.type=type;
	}
	
	// basic prefix is engine
	private static final String PREFIX="engine";
	private static final String PATTERN=PREFIX+"{0}";
	
	private static final MessageFormat nameFormat =new MessageFormat(PATTERN);
	
	/**
	 * Generate new engine name from engine list and type of engine.
	 * 
	 */
	public String generateName(){
		if(node==null || type==null)
			return "engine1";
		
		List containerList=node.getEngineContainer();
		Iterator iter=containerList.iterator();
		
		// Starts at 0 so a node with no numbered engine of this type yields engine1; e.g. names
		// engine2, engine7 and engineX give max 7, and engineX is skipped because parsing "X"
		// throws.
		int max=0;
		while(iter.hasNext()){
			EngineContainerType container=(EngineContainerType) iter.next();
			List engineList=container.getEngineCommand();
			Iterator ieng=engineList.iterator();
			while(ieng.hasNext()){
				EngineCommandType engine=(EngineCommandType) ieng.next();
				if(engine.getType().equals(type)){
					String name=engine.getName();
					if(name.startsWith(PREFIX)){
						String numString=name.substring(PREFIX.length());
						try{
							int n=Integer.parseInt(numString);
							if(n>max)max=n;
						}catch(Exception ignored){
						}
					}
				}				
			}
		}
		
		max=max+1;
		return format(max);
	}
	
	private String format(int n){
		// The number is turned into a String first, so MessageFormat inserts it as plain text
		// without locale digit grouping such as 1,000.
		return nameFormat.format(new String[]{String.valueOf(n)});
	}
	
	public void validate(IFormComponent field, ValidationMessages messages,	Object object) throws ValidatorException {
		// With no node set there is nothing to compare against, so every name passes.
		if(node==null)return;
		
		List containerList=node.getEngineContainer();
		Iterator iter=containerList.iterator();
		
		while(iter.hasNext()){
			EngineContainerType container=(EngineContainerType) iter.next();
			List engineList=container.getEngineCommand();
			Iterator ieng=engineList.iterator();
			while(ieng.hasNext()){
				EngineCommandType engine=(EngineCommandType) ieng.next();
				if(engine.getType().equals(type) && engine.getName().equals(object))
					throw new ValidatorException(buildMessage(messages,"%common.exception.0002",null,new Object[]{object}));
			}
			
		}
	}

}
