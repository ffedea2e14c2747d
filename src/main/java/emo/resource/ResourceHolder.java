/*
 * Keeps a document context and lazily builds one Store, Releasable and Navigator on first request,
 * reusing each until dispose releases whichever were created and clears every reference.
 */
package emo.resource;

import emo.text.control.DocumentContext;
import emo.text.core.Disposable;

public class ResourceHolder implements Disposable {
	protected DocumentContext owner;
	
	protected Navigator navigator;
	
	protected Store store;

	protected Releasable lifecycle;
	
	public ResourceHolder(DocumentContext owner){
		this.owner = owner;
	}
	
	public Releasable getLifecycle(){
		if(lifecycle == null){
			lifecycle = new Releasable();
		}
		return lifecycle;
	}

	public Store getStore(){
		if(store == null){
			store = new Store();
		}
		return store;
	}
	
	public Navigator getNavigator(){
		if(navigator == null){
			navigator = new Navigator(owner);
		}
		return navigator;
	}
	
	/**
	 * Unlike getNavigator, this never creates one, so it returns null before the first get or
	 * after dispose.
	 */
	public Navigator peekNavigator(){
		return navigator;
	}
	
	public void dispose(){
		owner = null;
		// Parts never requested are still null and are skipped.
		if(store != null){
			store.dispose();
			store = null;
		}
		if(lifecycle != null){
			lifecycle.dispose();
			lifecycle = null;
		}
		if(navigator != null){
			navigator.dispose();
			navigator = null;
		}
	}
}
