package emo.ebeans.data;

import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Loads menu plugins and dispatches commands to them.
 */

public class MenuPluginLoader
{
private static int instanceCount,idCounter;
private static MenuPluginLoader[] instances;
private static Hashtable instancesByName;
private static int slotCount;
private static Object[] slotTable;
private static int entryCount;
private static Object[][] pendingEntries,groupEntries;
private static Hashtable cachedGroups;
private static Hashtable instanceCache;

private int index,slot;
private String pluginName;
private ClassLoader loader;
private Hashtable properties;
private Object[] info;
private Object barCache,menuCache;

//Load plugins
public static int loadPlugins(Object obj,boolean zip)
{int ret=0;
if(obj instanceof char[]) //List of built-in plugin names
  {char[] chars=(char[])obj;
  int len=chars.length;
  for(int i=0,j,cnt=0;i<len && cnt<10;i=(j>>16),cnt++)
    {j=lineEnd(chars,i,len);
    long extra=fieldRange(chars,i,(short)j);
    int start=(short)extra,count=((int)extra>>16)-start;
    if(count<=0) continue;
    String zipName=String.valueOf(chars,start,count);
    char[] chs=ResourceDecoder.readChars(zipName,false);
    if(chs==null) break;
    try{ret|=parsePlugin(zipName,chs,-1);}
    catch(Throwable ex){}}}
else if(obj instanceof File[]) //Multiple directories
  {File[] files=(File[])obj;
  int total=files.length;
  String[] names=new String[total*2];
  Hashtable names1=null;
  if(total>1) names1=new Hashtable();
  for(int i=0;i<total;i++)
    {File file=files[i];
    if(file==null || !file.exists()) continue;
    String path=file.getPath();
    if(path.charAt(0)=='_'){files[i]=null; continue;}
    int j=path.length();
    if(file.isDirectory()) names[i+total]=path;
    else if(path.endsWith(".jar")) j-=4;
    else {files[i]=null; continue;}
    int k=path.indexOf('_',0);
    String ver=(k<0)?"":path.substring(k+1,j);
    String name0=null;
    if(total>1) name0=path.substring(0,(k<0)?j:k);
    if(i>0)
      {Object obj1=names1.get(name0);
      if(obj1!=null)
        {int k1=((Integer)obj1).intValue();
        if(ver.compareTo(names[k1])<=0){files[i]=null; continue;}
        files[k1]=null;}}
    if(names1!=null) names1.put(name0,i);
    names[i]=ver;}
  for(int i=0;i<total;i++)
    {File file=files[i];
    if(file==null) continue;
    ret|=loadPlugins(file,names[i+total]==null);}}
else //A single directory or zip
  {File file=(File)obj;
  if(zip) //zip
    {ZipFile zipFile=null;
    try{zipFile=new ZipFile(file);
      ZipEntry zip1=zipFile.getEntry("plugin.txt");
      if(zip1!=null)
        {InputStream ins=zipFile.getInputStream(zip1);
        char[] chs=ResourceDecoder.readChars(ins,false);
        return parsePlugin(file.getPath(),chs,1);}}
    catch(Throwable ex){}
    finally{if(zipFile!=null){try{zipFile.close();}catch(Throwable ex){}}}}
  else //Directory
    {File f0=new File(file,"config.txt");
    if(f0.exists())
      {try{char[] chars=ResourceDecoder.readChars(new FileInputStream(f0),false);
        long extra=fieldRange(chars,0,(short)lineEnd(chars,0,chars.length));
        int i=(short)extra,j=((int)extra>>16);
        if(i==j) return 0;
        boolean b=chars[i]!='/'; if(b) for(int k=i;k<j;k++) if(chars[k]==':'){b=false; break;}
        if(b) file=new File(file,String.valueOf(chars,i,j-i));
        else file=new File(String.valueOf(chars,i,j-i));
        if(!file.exists()) return 0;}
      catch(Throwable ex){return 0;}}
    File f1=new File(file,"plugin.txt");
    if(f1.exists())
      {try{char[] chars=ResourceDecoder.readChars(new FileInputStream(f1),false);
        if(chars!=null) return parsePlugin(file.getPath(),chars,0);}
      catch(Throwable ex){}}}}
return ret;
}

//Plugin commands
public static Object dispatchCall(int cmd,Object arg0,Object arg)
{int cnt=cmd>>8;
byte cmd1=(byte)cmd;
if(cmd1<0) //Call all plugins
  {cmd1&=0x7f;
  Object result=null;
  int len=instanceCount;
  for(int i=0;i<len;i++)
    {Object obj=instances[i].runCommand(cmd1,(char)cnt,null,arg);
    if(obj==null) continue;
    if(result==null) result=obj;
    else if(result instanceof Vector) ((Vector)result).add(obj);
    else
      {Vector v=new Vector();
      v.add(result); v.add(obj);
      result=v;}}
  return result;}
if(arg0!=null) //Specify plugin
  {if(arg0 instanceof String) //String
    {if(instancesByName==null) return null;
    Object obj=instancesByName.get(arg0);
    return (obj==null)?null:((MenuPluginLoader)obj).runCommand(cmd1,(char)cnt,null,arg);}
  else //Index
    {int index=(arg0 instanceof Integer)?((Integer)arg0).intValue():-1;
    if(index<0) return null;
    if(index<instanceCount)
      {MenuPluginLoader inst=instances[index];
      return inst.runCommand(cmd1,(char)cnt,null,arg);}
    int i=instanceCount;
    while(i-->0)
      {MenuPluginLoader inst=instances[i];
      if(index==inst.index) return inst.runCommand(cmd1,(char)cnt,null,arg);}
    return null;}}
switch(cmd1)
  {case 1: //Ask a plugin, or create and cache a shared object
    if(cnt>=0) return instances[cnt].runCommand(1,0,arg,arg);
    try{if(instanceCache!=null)
      {Object ret=instanceCache.get(arg);
      if(ret!=null) return ret;}
    Object obj=Class.forName((String)arg).newInstance();
    if(instanceCache==null) instanceCache=new Hashtable();
    instanceCache.put(arg,obj);
    return obj;}
    catch(Throwable ex){}
    return null;
  case 0: //Load icon
    {URL url=null;
    try{String s=(String)arg;
      if(cnt>=0) url=((URLClassLoader)(instances[cnt].loader)).findResource(s);
      else
        {url=MenuPluginLoader.class.getResource(s);
        if(url==null && new File(s).exists())
          return new ImageIcon(Toolkit.getDefaultToolkit().getImage(s));}
      if(url!=null) return new ImageIcon(Toolkit.getDefaultToolkit().getImage(url));}
    catch(Throwable ex){}
    return null;}
  case 10: //Get the table of reserved pane slots
    {if(slotTable!=null)
      {int len=slotCount*4;
      if(len==0) slotTable=null;
      else if(len!=slotTable.length)
        {Object[] arr=new Object[len];
        System.arraycopy(slotTable,0,arr,0,len);
        slotTable=arr;}}
    return slotTable;}
  case 11: //Get the menu construction rules
    return buildTable(cnt,(Object[])arg);
  case 12: //Instance of a plugin class
  case 17: //Resource as byte data
  case 18: //Resource as char data
    return instances[cnt].runCommand(cmd1,0,null,arg);
  case 13: //Menu content
    if(groupEntries==null || cnt>=groupEntries.length) return null;
    return groupEntries[cnt];
  case 14: //Menu extension
    return (cachedGroups==null)?null:cachedGroups.get(Integer.valueOf(cnt));
  case 15: //Notify the state handlers
    {int i=instanceCount;
    while(i-->0) instances[i].runCommand('E',0,"state",null);}
    return null;
  case 16: //App info of all plugins
    {Vector v=null;
    int len=instanceCount;
    for(int i=0;i<len;i++)
      {MenuPluginLoader inst=instances[i];
      if(inst.info!=null)
        {if(v==null) v=new Vector();
        v.add(inst.info);}}
    return v;}}
if(cmd1=='E') //Call the handler on all plugins
  {int i=instanceCount;
  while(i-->0) instances[i].runCommand(cmd1,cnt,null,arg);}
return null;
}

//Execute commands
private Object runCommand(int cmd,int cnt,Object arg0,Object arg)
{Object obj0=null;
Hashtable hash;
switch(cmd)
  {case 68: // D
  case 69: // E
    {if((hash=this.properties)==null) return null;
    Object key=arg0;
    if(key==null)
      {if(arg instanceof String){key=arg; arg=null;}
      else
        {if((short)cnt==-1 && arg instanceof Object[])
          {Object[] arr=(Object[])arg;
          if(arr.length==2 && arr[0] instanceof String){key=arr[0]; arg=arr[1];}}
        if(key==null) key=Integer.valueOf(cnt-128);}}
    if((obj0=hash.get(key))==null) return null;
    if(obj0 instanceof Object[])
      {Object[] arr=(Object[])obj0;
      Class[] types;
      if(key=="clicked") types=new Class[]{int.class};
      else
        {int pos=2,len;
        while(pos<arr.length && arr[pos]!=null) pos++;
        types=new Class[len=pos-2];
        if(len>0) System.arraycopy(obj0,2,types,0,len);}
      try{obj0=loader.loadClass((String)arr[0]).getMethod((String)arr[1],types);
        hash.put(key,obj0);}
      catch(Throwable ex){}}
    if(obj0 instanceof Method)
      {if(cmd==68) return obj0;
      return invokeMethod(obj0,arg);}
    return null;}
  case 70: // F
    return runCommand(69,0,"class",arg);
  case 71: // G
    if((hash=this.properties)==null) return null;
    obj0=hash.get("menugroup");
    if(obj0!=null)
      {obj0=runCommand(68,0,"menugroup",null);
      if(obj0!=null)
        {Object arg1=new Object[]{Integer.valueOf(cnt),arg};
        Object result=invokeMethod(obj0,arg1);
        if(result instanceof Object[] || result instanceof int[])
          return result;
        if(result instanceof Integer) arg=result;
        else if(result instanceof String)
          {String s1=(String)result;
          if(s1.length()==0) return s1;
          arg=s1;}
        else if(result!=null) return result;}}
    hash=(Hashtable)hash.get(Hashtable.class);
    return (hash==null)?null:(hash.get((arg==null)?Integer.valueOf(cnt):arg));
  case 72: // H
    return runCommand(69,0,"info",new Object[]{Integer.valueOf(cnt),arg});
  case 73: // I
    return Integer.valueOf(slot);
  case 74: // J
    return pluginName;
  case 75: // K
    return (info==null)?null:info[7];
  case 66: // B
    obj0=null;
  case 67: // C
    if((hash=this.properties)==null) return obj0;
    if((obj0=hash.get(arg))==null) return obj0;
    if(obj0 instanceof String)
      {try{obj0=loader.loadClass((String)obj0);
        hash.put(arg,obj0);}
      catch(Throwable ex){}}
    if(obj0 instanceof Class)
      {if(cmd==66) return obj0;
      try{return ((Class)obj0).newInstance();}
      catch(Throwable ex){return null;}}
    return null;
  case 78: // N
    arg0=arg; obj0=barCache;
    if(arg==null)
      {if(obj0!=null) return (obj0==""?null:obj0);
      if(properties!=null) arg0=properties.get("barlib");} //Bar library from char data
    if(arg0!=null)
      {Object data=runCommand(18,0,null,arg0);
      if(data instanceof char[]) obj0=new DataTable(slot,(char[])data);}
    if(arg==null) barCache=(obj0==null)?"":obj0;
    return obj0;
  case 77: // M
    arg0=arg; obj0=menuCache;
    if(arg==null)
      {if(obj0!=null) return (obj0==""?null:obj0);
      if(properties!=null) arg0=properties.get("menulib");} //Menu library from byte data
    if(arg0!=null)
      {Object data=runCommand(17,0,null,arg0);
      if(data instanceof byte[]) obj0=new ResourceTable(slot,(byte[])data,28672);}
    if(arg==null) menuCache=(obj0==null)?"":obj0;
    return obj0;
  case 79: // O
    if((hash=this.properties)==null) return null;
    if((obj0=hash.get(arg0)) instanceof Object[])
      {Object[] obj=(Object[])obj0;
      try{loader.loadClass((String)obj[0]).getField((String)obj[1]).setInt(null,cnt);}
      catch(Throwable ex){}}
    return null;
  case 76: // L
    return ((hash=this.properties)==null)?null:((obj0=hash.get(arg))
      instanceof String)?obj0:null;
  case 65: // A
    return runCommand(69,0,"clicked",arg);
  case 64: // @
    {Object[] obj;
    if(this.properties!=null && (obj=(Object[])this.properties.get(Object.class))!=null)
      {obj0=runCommand(69,0,"popup",arg);
      if(obj0 instanceof Integer)
        {int p=((Integer)obj0).intValue();
        if(p<obj.length) return obj[p];}}
    return null;}
  case 12: //Instance of a plugin class
    obj0=null;
    try{obj0=this.loader.loadClass((String)arg).newInstance();}
    catch(Throwable ex){}
    return obj0;
  case 18: //Resource as char data
    obj0=null;
  case 17: //Resource as byte data
    try{String name=arg.toString();
      if(name.charAt(0)=='/') name=name.substring(1);
      InputStream ins=this.loader.getResourceAsStream(name);
      if(ins!=null) obj0=ResourceDecoder.readResource(ins,(cmd==17)?ResourceDecoder.FLAG_TRIM:ResourceDecoder.FLAG_CHARS);}
    catch(Throwable ex){obj0=null;}
    return obj0;
  case 0: //Icon from a resource, or from the icon method
    try{if(arg instanceof String)
        {URL url=((URLClassLoader)(loader)).findResource((String)arg);
        if(url!=null) return new ImageIcon(Toolkit.getDefaultToolkit().getImage(url));}
      else if(cnt>0 && properties!=null)
        {Object obj=runCommand('D',0,"icon",null);
        if(obj!=null) return (Icon)invokeMethod(obj,cnt);}}
    catch(Throwable ex){}
    return null;
  case 1: //Action lookup, cached by key
    hash=this.properties;
    obj0=null;
    if(hash==null || arg==null || (obj0=hash.get(arg))==null)
      {if(arg instanceof String)
        {String s1=(String)arg;
        if(s1.length()!=1){cnt=-1; obj0=runCommand(12,0,null,arg);}
        else cnt=s1.charAt(0);}
      if(cnt>=0)
        {Object method=runCommand(68,0,"action",null);
        if(method!=null)
          {arg=Integer.valueOf(cnt);
          Object cached;
          if(hash!=null && (cached=hash.get(arg))!=null) return cached;
          obj0=invokeMethod(method,arg);}}
      if(obj0!=null)
        {if(hash==null) hash=this.properties=new Hashtable();
        hash.put(arg,obj0);}}
    return obj0;}
return null;
}

//Method.invoke
private static Object invokeMethod(Object obj,Object arg)
{try{Method method=(Method)obj;
  return method.invoke(null,(arg==null)?null:((arg instanceof Object[])?(Object[])arg:new Object[]{arg}));}
catch(Throwable ex){return null;}
}

/**
 * Parse plug-in
 *
 * @param name root name
 * @param chars text
 * @param b <0 built-in, =0 disk directory, >0 zip
 */
private static int parsePlugin(String name,char[] chars,int b)
  throws Throwable
{int len=chars.length,pos=0;
int lib2=0;
ClassLoader cl=null;
int appid=0,slot=instanceCount,mod=-1,lib1=0;
String[] libs=new String[16];
int reserved=0,entries=0;
Object[] popups=null; Hashtable menugroups=null;
Object events=null;
int entry=entryCount;
Object sectin0=null; int code0=-1,sects1=0;
boolean supp=false;
Object[][] entry1=null;
int secidc0=0;
Hashtable handler=null;
int manage1=0x10; int[] sects1len=new int[8];
int sects0=0; Vector vs=null;
String name1=name;
Object[] appInfo=null;
while(pos<len)
  {int line=lineEnd(chars,pos,len);
  short line1=(short)line;
  long extra=fieldRange(chars,pos,line1);
  pos=(line>>16);
  int i=(short)extra,end=((int)extra>>16),count=end-i;

  if((count==0 && i==line1) || (count>0 && chars[i]==';')) continue; //blank or comment
  if(count>0 && chars[i]=='[' && chars[end-1]==']') //block title [...]
    {i++; count-=2; int newMod=-1;
    if(lib1==0 && regionEquals("lib",chars,i,count)){newMod=0; lib1=1;}
    else if(lib2>0)
      {if(regionEquals("pane",chars,i,count)) newMod=1;
      else if(regionEquals("field",chars,i,count)) newMod=3;
      else if(regionEquals("app",chars,i,count))
        {if(appInfo==null && name1!=name) newMod=10;}
      else
        {if(regionEquals("bar",chars,i,count)) newMod=2;
        else if(regionEquals("popup",chars,i,count)) newMod=4;
        else if(regionEquals("menugroup",chars,i,count)) newMod=5;
        else {mod=-1; continue;}
        //close the previous menu section
        entries+=flushItems(sectin0,code0,entry1,sects1len,events,sects1,name1);
        sectin0=null;
        supp=false;
        code0=(newMod==2)?-1:(newMod==5)?-2:((short)entries|0x2000);
        secidc0=0;
        entry1=new Object[8][];
        entry1[0]=new Object[64];}}
    mod=newMod;
    continue;}
  if(mod<0) continue;

  if(mod==0) //lib
    {if(count==0)
      {int state=sects0;
      while(lib2==0 && line1!=i && state<=1)
        {extra=fieldRange(chars,(int)(extra>>32),line1);
        i=(short)extra; int j=((int)extra>>16);
        if(state>0)
          {sects0=2;
          if(j>i)
            {if(vs==null) vs=new Vector();
            vs.add(String.valueOf(chars,i,j-i));}
          continue;}
        sects0=1;
        if(j>i)
          {ClassLoader shared=SharedClassLoader.associateLoader(String.valueOf(chars,i,j-i),null);
          if(shared!=null){cl=shared; lib2=1; mod=-1;}}}}
    else if(lib2<16) libs[lib2++]=String.valueOf(chars,i,count);
    continue;}
  if(mod==1) //pane
    {if(parseSlot(chars,i,line1,slot,reserved)) reserved++;
    continue;}
  if(mod==3) //field
    {int cnt=-1; Object key0=null;
    if(count!=2 || !regionEquals("id",chars,i,count))
      {if(regionEquals("state",chars,i,count)) key0="state";
      else if(regionEquals("clicked",chars,i,count)) key0="clicked";
      else
        {cnt=parseHex(chars,i,end);
        key0=(cnt<0)?(Object)String.valueOf(chars,i,end-i):chars;}}
    long extra1=fieldRange(chars,(int)(extra>>32),line1);
    int s3=(short)extra1,e3=((int)extra1>>16);
    if(e3==s3) continue;
    if(key0==null && cnt<0) //id
      {if(name1!=name) continue;
      name1=String.valueOf(chars,s3,e3-s3);
      if(instancesByName!=null && instancesByName.get(name1)!=null)
        {name1=name; continue;}
      int id=parseHex(chars,s3,e3);
      if(id>0) appid=id;
      continue;}
    String key2=String.valueOf(chars,s3,e3-s3);
    long extra2=fieldRange(chars,(int)(extra1>>32),line1);
    int s5=(short)extra2,e5=((int)extra2>>16);
    Object key1=key2;
    if(s5!=e5) //class, method and parameter types
      {Object[] arr=new Object[10];
      arr[0]=key2;
      arr[1]=String.valueOf(chars,s5,e5-s5);
      for(int k=2;k<10;k++)
        {extra2=fieldRange(chars,(int)(extra2>>32),line1);
        int s6=(short)extra2,n6=((int)extra2>>16)-s6;
        if(n6==0) break;
        Class clazz=null;
        if(n6==6)
          {if(regionEquals("double",chars,s6,n6)) clazz=Double.TYPE;
          else if(regionEquals("String",chars,s6,n6)) clazz=String.class;
          else if(regionEquals("Object",chars,s6,n6)) clazz=Object.class;
          else if(regionEquals("byte[]",chars,s6,n6)) clazz=byte[].class;}
        else if(n6==3 && regionEquals("int",chars,s6,n6)) clazz=Integer.TYPE;
        else if(n6==4 && regionEquals("long",chars,s6,n6)) clazz=Long.TYPE;
        if(clazz==null)
          {try{clazz=Class.forName(String.valueOf(chars,s6,n6));}
          catch(Throwable ex){break;}}
        arr[k]=clazz;}
      key1=arr;}
    if(handler==null) handler=new Hashtable();
    if(key0=="state") manage1=0x30;
    handler.put((cnt<0)?key0:Integer.valueOf(cnt-128),key1);
    continue;}
  if(mod==10) //app
    {int cnt=parseHex(chars,i,end);
    if(cnt>=0 && cnt<36)
      {long extra1=fieldRange(chars,(int)(extra>>32),line1);
      int s3=(short)extra1,e3=((int)extra1>>16);
      if(e3>s3)
        {if(appInfo==null) appInfo=new Object[36];
        appInfo[cnt]=String.valueOf(chars,s3,e3-s3);}}
    continue;}
  //menu definition
  if(sectin0==null && code0<0) //section head
    {sects1=parseAppMask(chars,i,i+count);
    if(sects1!=0)
      {extra=fieldRange(chars,(int)(extra>>32),line1);
      i=(short)extra; count=((int)extra>>16)-i;}
    if(code0==-2)
      {int cnt=parseHex(chars,i,i+count);
      sectin0=(cnt>=0)?(Object)Integer.valueOf(cnt):String.valueOf(chars,i,count);
      continue;}
    int slotmsk=0,cnt;
    if(count>1 && chars[i]=='$') cnt=parseHex(chars,i+1,i+count);
    else if(count>0 && chars[i]=='/')
      {cnt=-1;
      if(count==1) sectin0=Integer.valueOf(0);
      else if(appInfo!=null)
        {cnt=parseHex(chars,i+1,i+count); slotmsk=1;}}
    else //NUM or NAME
      {cnt=parseHex(chars,i,i+count);
      if(cnt==3) cnt=6;}
    if(cnt>=0 && cnt<64)
      {if(slotmsk!=0) //dynamic section in the app table
        {supp=true;
        code0=cnt|0x800;
        events=appInfo[24];
        if(events==null){events=new Object[64]; appInfo[24]=events;}}
      else code0=cnt;
      continue;}
    if(sects1==0x0fff) supp=true;
    if(sectin0==null) sectin0=String.valueOf(chars,i,count);
    int next=(int)(extra>>32);
    int flags=6,kind=0;
    if(next<line1)
      {long extra1=fieldRange(chars,next,line1);
      int s3=(short)extra1,n3=((int)extra1>>16)-s3;
      if(n3>0) sectin0=new Object[]{sectin0,String.valueOf(chars,s3,n3)};
      int next1=(int)(extra1>>32);
      if(next1<line1)
        {long extra2=fieldRange(chars,next1,line1);
        int e2=((int)extra2>>16);
        for(int k=(short)extra2;k<e2;k++)
          {char c=chars[k];
          switch(c)
            {case 'e': kind=1; break;
            case 'f': flags&=~2; break;
            case 'h': flags&=~4; break;
            case 'm': flags|=0x20; break;
            case 's': kind=2; break;
            case 'w': kind=3; break;
            default: if(c>='0' && c<='9') flags|=(0x1000<<(c-'0')); break;}}}}
    code0=(kind<<28)|flags|0x80000000;
    continue;}
  if(secidc0>=0) //menu item
    {if(mod==4)
      {if(popups==null) popups=new Object[32];
      events=popups;}
    else if(mod==5)
      {if(menugroups==null) menugroups=new Hashtable();
      events=menugroups;}
    secidc0=parseItem(slot,supp,chars,i,line1,entry1,sects1len,secidc0);}
  }
int ret=entries+flushItems(sectin0,code0,entry1,sects1len,events,sects1,name1);
if(menugroups!=null && menugroups.size()==0) menugroups=null;
if(((short)ret>0 || menugroups!=null) && handler==null)
  handler=new Hashtable();
if(name1==name && ret<=0 && reserved<=0 && entry>=entryCount && handler==null)
  return 0;
if(b<0) cl=MenuPluginLoader.class.getClassLoader();
else if(cl==null)
  {URL[] urls;
  if(b==0)
    {urls=new URL[lib2];
    for(int k=0;k<lib2;k++)
      {urls[k]=new URL("file:"+name+'/'+libs[k]);}}
  else urls=new URL[]{new URL("file:"+name)};
  cl=new SharedClassLoader(name1,urls,(vs!=null)?vs.toArray():null);}
MenuPluginLoader[] arr=instances;
if(arr==null) arr=instances=new MenuPluginLoader[16];
else if(slot==arr.length)
  {MenuPluginLoader[] arr1=arr;
  arr=instances=new MenuPluginLoader[slot+16];
  System.arraycopy(arr1,0,arr,0,slot);}
MenuPluginLoader inst=new MenuPluginLoader();
if(appInfo!=null && appInfo[4]!=null && appInfo[1]!=null)
  {appInfo[0]=name1;
  appInfo[3]=slot; //Slot in the plugin table
  appInfo[7]=((idCounter++)+0x4000)<<16;//Module ID
  inst.info=appInfo;
  manage1|=(1<<6);}
inst.index=appid; inst.pluginName=name1;
if(instancesByName==null) instancesByName=new Hashtable();
instancesByName.put(name1,inst);
inst.loader=cl; inst.slot=slot;
arr[instanceCount++]=inst;
if(handler!=null)
  {if((short)ret>0) handler.put(Object.class,popups);
  if(menugroups!=null) handler.put(Hashtable.class,menugroups);
  inst.properties=handler;}
if(reserved>0)
  {inst.runCommand(79,0x4000|slotCount,"pane",null);
  slotCount+=reserved;}
return manage1;
}

private static boolean parseSlot(char[] chars,int i,int line1,int slot,int reserved)
{if(((slotCount+reserved)<<2)>=256) return false;
int j=((slotCount+reserved)<<2);
long extra=fieldRange(chars,i,line1); i=(short)extra; int len=((int)extra>>16)-i;
int mask=parseAppMask(chars,i,i+len);
if(mask!=0){extra=fieldRange(chars,(int)(extra>>32),line1); i=(short)extra; len=((int)extra>>16)-i;}
if(len==0) return false;
int id=(slotCount+reserved)+16384;
String s2=String.valueOf(chars,i,len);
i=(int)(extra>>32); extra=fieldRange(chars,i,line1); i=(short)extra; len=((int)extra>>16)-i;
if(len==0) return false;
if(slotTable==null) slotTable=new Object[256];
slotTable[j+3]=s2; slotTable[j+1]=String.valueOf(chars,i,len);
i=(int)(extra>>32); extra=fieldRange(chars,i,line1); i=(short)extra; len=((int)extra>>16)-i;
if(len>0) slotTable[j+2]=String.valueOf(chars,i,len);
slotTable[j+0]=new int[]{id,mask,slot};
return true;
}

private static int parseItem(int slot,boolean supp,char[] chars,int i,int line1,Object[][] arr1,int[] sects1len,int secidc0)
{int s1=0;
long extra=fieldRange(chars,i,line1); i=(short)extra; int len=((int)extra>>16);
if(chars[i]=='/') return secidc0;
int mask=parseAppMask(chars,i,len);
if(mask!=0){extra=fieldRange(chars,(int)(extra>>32),line1); i=(short)extra; len=((int)extra>>16);}
if(i==len-1 && chars[i]=='*'){extra=fieldRange(chars,(int)(extra>>32),line1); i=(short)extra; len=((int)extra>>16); s1=0x2000;}
Object res=null; Object[] ress=null;
if(i==len) //separator
  {res=Integer.valueOf((mask==0)?-1:((mask<<16)|0xffff));}
else
  {int tag=slot|0x4000;
  extra=fieldRange(chars,(int)(extra>>32),line1); int i1=(short)extra; int i2=(int)extra>>16;
  long extra1=fieldRange(chars,(int)(extra>>32),line1); int j=(short)extra1; int len1=(int)extra1>>16;
  if(j!=len1) //command
    {int cnt=parseHex(chars,j,len1);
    int flag=0x04000000;
    StringBuilder buf=new StringBuilder(64).append(chars,i,len-i);
    int keychar2=0;
    for(int k=len-1;k>i+2;k--)
      if(chars[k]==')' && chars[k-2]=='(')
        {char c=chars[k-1];
        if(c>='a' && c<='z'){keychar2=(char)(c-32); break;}
        if((c>='0' && c<='9') || (c>='A' && c<='Z')){keychar2=c; break;}}
    int k1=-1;
    if(i1!=i2)
      {flag|=0x10000000;
      k1=0x7fff;
      buf.append('\u0000');
      buf.append(chars,i1,i2-i1);}
    if(cnt>=0 && cnt<=0x40) //submenu with cnt entries
      {if(secidc0>=7) return 0;
      int id=0x1000;
      if(cnt==0x00) //drop-down that the program fills, by the menu id in the next field
        {long extra2=fieldRange(chars,(int)(extra1>>32),line1);
        id=parseHex(chars,(short)extra2,(int)extra2>>16);
        if(id<=0) return 0;}
      if(k1>=0){buf.append('\u0008'); buf.append((char)tag);}
      if(cnt>0) ress=new Object[cnt];
      ActionItem mm=ActionItem.createItem(-1,k1,flag|8,buf.toString(),keychar2,mask,ress);
      mm.itemId=(short)id;
      res=mm;}
    else
      {buf.append('\u0001');
      if(cnt>0) buf.append((char)cnt);
      else buf.append(chars,j,len1-j);
      long extra2=fieldRange(chars,(int)(extra1>>32),line1); int i3=(short)extra2; int i4=(int)extra2>>16;
      int attr=0;
      int key=parseHex(chars,i3,i4);
      if(key<0)
        {while(i3<i4)
          {char ch1=chars[i3++];
          if(ch1=='a'||ch1=='A') attr=0x3000;
          else if(ch1=='c'||ch1=='C') flag|=2;}
        long extra3=fieldRange(chars,(int)(extra2>>32),line1);
        key=parseHex(chars,(short)extra3,(int)extra3>>16);}
      if(key>0) keychar2|=(key<<8);
      buf.append('\u0008'); buf.append((char)tag);
      MenuItemData citem=MenuItemData.createItem(0x7fff,k1,flag|(1<<28),buf.toString(),keychar2,attr|mask);
      citem.itemId=0x1000; res=citem;}}
  else //Rules
    {int big=0;
    int cnt=parseHex(chars,i,len);
    if(cnt==-1)
      {if(mask!=0){i-=3; chars[i]=0; chars[i+1]=(char)mask; chars[i+2]=(char)(tag|s1);}
      res=String.valueOf(chars,i,len-i);}
    else if(supp)
      {if(mask==0x0fff) mask=0;}
    else if(mask==0x0fff || (short)cnt>=0x7000) big=1;
    if(res==null) //bit field
      {if(big==0 && (s1==0 || (short)cnt<0x6000 || (short)cnt>=0x7000))
        res=Integer.valueOf((char)cnt|(mask<<16));
      else res=Long.valueOf(((long)(tag|s1)<<32)|((mask<<16)|cnt));}
    }
  }
int n=sects1len[secidc0];
arr1[secidc0][n++]=res; sects1len[secidc0]=n;
if(ress!=null) //Enter the submenu
  {secidc0++; arr1[secidc0]=ress; sects1len[secidc0]=0;}
else
  {while(secidc0>=0 && sects1len[secidc0]>=arr1[secidc0].length) arr1[secidc0--]=null;}
return secidc0;
}

private static int flushItems(Object sectin0,int code0,Object[][] entry1,int[] sects1len,Object events,int sects1,String name1)
{int n1=sects1len[0]; sects1len[0]=0;
if(n1<=0 || (sectin0==null && code0<0)) return 0;
Object[] aa1=entry1[0];
while(n1>0 && aa1[n1-1]==null) n1--;
if(n1<=0) return 0;
Object obj=aa1;
if(n1==1)
  {if(code0==-2)
    {obj=aa1[0]; int n;
    if(obj instanceof MenuItemData && sectin0 instanceof Integer && (n=(Integer)sectin0)>=0x7000 && n<0x7f00) ((MenuItemData)obj).itemId=(short)n;}
  else if(code0<0 || code0>=0x800)
    {Object first=aa1[0]; int n;
    if(first instanceof Integer && (n=(Integer)first)>=0 && n<0x400) obj=first;}}
if(obj==aa1 && n1!=aa1.length)
  {Object[]arr=new Object[n1];
  System.arraycopy(aa1,0,arr,0,n1); obj=arr;}
if(code0>=0)
  {if(code0>=0x2000)
    {int n;
    if(n1>1 && aa1[0] instanceof Integer && (n=(Integer)aa1[0]-0x2000)>=0 && n<0x1000)
      {Integer n2=n;
      Object[] res=null;
      if(cachedGroups==null) cachedGroups=new Hashtable();
      else res=(Object[])cachedGroups.get(n2);
      ((Object[])obj)[0]="";
      res=ArrayMerger.merge(res,(Object[])obj);
      cachedGroups.put(n2,res); return 0;}
    n=code0-0x2000;
    if(n<32) ((Object[])events)[n]=obj;
    return 1;}
  else if(code0>=0x800)
    {((Object[])events)[code0-0x800]=obj;
    return 0;}
  if(groupEntries==null) groupEntries=new Object[64][0];
  groupEntries[code0]=ArrayMerger.merge(groupEntries[code0],(Object[])obj);
  return 0x10000;}
else if(code0==-2)
  {((Hashtable)events).put(sectin0,obj); return 0x10000;}

if(pendingEntries==null) pendingEntries=new Object[64][];
Object[] arr1=new Object[9];
if(sectin0 instanceof Object[])
  {Object[] arr=(Object[])sectin0;
  arr1[0]=arr[0]; arr1[4]=arr[1];}
else {arr1[0]=sectin0; arr1[4]=sectin0;}
arr1[1]=obj; arr1[6]=obj;
arr1[5]=name1; arr1[2]=sects1; arr1[3]=code0&0x7fffffff;
pendingEntries[entryCount++]=arr1;
return 0x10000;
}

//Decimal number, or hexadecimal when prefixed by '\'; -1 if not a number
private static int parseHex(char[] ch,int i,int n)
{int k=-1,num=10;
for(int start=i;i<n;i++)
  {int c=ch[i];
  if(c<48) return -1;
  else if(c<=57) c-=48;
  else if(num==16 && ((c>=65 && c<=70) || (c>=97 && c<=102))) c=((c-65)&7)+10;
  else if(i==start && c=='\\'){num=16; continue;}
  else return -1;
  k=(k<0)?0:(k*num);
  k+=c;
  }
return k;
}

private static boolean regionEquals(String s,char[] ch,int k,int count)
{if(s.length()==count)
  {while(count-->0)
    if(s.charAt(count)!=ch[k+count]) return false;
  return true;}
return false;
}

private static int parseAppMask(char[] chars,int i,int n)
{if(n-i<4 || !regionEquals("app=",chars,i,4)) return 0;
int k=0x0fff;
for(i+=4;i<n;i++)
  {if(chars[i]>='a' && chars[i]<='l') k&=~(1<<(chars[i]-'a'));}
return k;
}

//Line end in the low 16 bits, start of the next line in the high 16 bits
private static int lineEnd(char[] chars,int k,int n)
{int mm=n,ii=k;
lp01:
while(ii<n)
  {char ch=chars[ii];
  mm=ii++;
  switch(ch)
    {case '\n': break lp01;
    case '\r': if(ii<n && chars[ii]=='\n') ++ii; break lp01;
    default: mm=ii;}}
return mm|(ii<<16);
}

//Trimmed comma separated field: start, end<<16 and next position<<32
private static long fieldRange(char[] chars,int k,int n)
{int i=k;
while(i<n && (chars[i]==' ' || chars[i]=='\t')) i++;
k=i;
int j=n;
lp01:
while(i<n)
  {switch(chars[i++])
    {case '\uff0c':
    case ',': j=i-1; break lp01;}}
for(;j>k;j--)
  {char c=chars[j-1];
  if(c!=' ' && c!='\t') break;}
return k|(j<<16)|((long)i<<32);
}

private static Object buildTable(int firstSlot,Object[] arr)
{Object[][] entry1=pendingEntries;
int entries=entryCount;
if(entry1==null||entries==0) return null;
Object[] pluginNames=null;
short[] barSlots=null; int sects0ls=0,sects1ls=0;
if(arr!=null)
  {pluginNames=(Object[])arr[0];
  barSlots=(short[])arr[1];
  if(pluginNames!=null) sects0ls=pluginNames.length&~1;
  if(barSlots!=null) sects1ls=barSlots.length/3*3;}
Object[] entry0=entry1[0];
if(entry0==null||entry0[7]!=null) return entry1;
Object obj1=null; int j0v=-1,sects2=0; short sects3=0;
for(int ii=0;ii<entries;ii++)
  {Object[] entry2=entry1[ii];
  Object name=entry2[5];
  if(obj1!=name)
    {j0v=-1;
    int j0=0; for(;j0<sects0ls;j0+=2)
      {Object obj0=pluginNames[j0]; if(obj0==null) break;
      if(pluginNames[j0+1]!=null || !obj0.equals(name)) continue;
      j0v=j0; pluginNames[j0+1]="";
      break;}
    if(j0v<0)
      {if(j0>=sects0ls)
        {sects0ls+=8;
        Object[] arr1=pluginNames;
        pluginNames=new Object[sects0ls];
        if(j0>0) System.arraycopy(arr1,0,pluginNames,0,j0);}
      pluginNames[j0]=name; pluginNames[j0+1]=""; j0v=j0;}
    obj1=name;
    sects3=0;}
  else
    {sects3++;}
  //find the matching bar slot
  int j1=-1,j2=-1;
  for(int j0=sects2*3;j0<sects1ls;j0+=3)
    {int n1=barSlots[j0]; if(n1==0) {if(j2<0) j2=j0; continue;}
    if(barSlots[j0+2]==0 && j0v==(n1&0xfff) && sects3==barSlots[j0+1])
      {j1=j0/3; barSlots[j0+2]=1; break;}}
  if(j1<0)
    {if(j2<0)
      {j2=sects1ls;
      sects1ls+=3*4;
      short[] arr2=barSlots;
      barSlots=new short[sects1ls];
      if(j2>0) System.arraycopy(arr2,0,barSlots,0,j2);}
    barSlots[j2]=(short)(0x1000|j0v);
    barSlots[j2+1]=sects3; barSlots[j2+2]=1;
    j1=j2/3; entry2[8]="";}
  if(j1==sects2) sects2++;
  entry2[7]=j1+firstSlot;
  if(sects3==0 && instancesByName!=null)
    {MenuPluginLoader inst=(MenuPluginLoader)instancesByName.get(name);
    if(inst!=null) inst.runCommand(79,j1+firstSlot,"bar",null);}
  }
//submit
int sects1catlg,sa;
for(sa=sects1catlg=sects1ls;sa>0 && barSlots[sa-1]==0;sa-=3);
int sects2catlg=sa/3;
if(sa!=sects1catlg)
  {short[]barSlots1=barSlots;
  barSlots=new short[sa];
  System.arraycopy(barSlots1,0,barSlots,0,sa);}
for(int k=0;k<sa;k+=3)
  {if(barSlots[k+2]==0){barSlots[k+1]=0;barSlots[k]=0;}
  else barSlots[k+2]=0;}
int kept=0; for(int j0=0;j0<sects0ls;j0+=2) //Drop names that are no longer used
  {Object obj0=pluginNames[j0];
  if(obj0==null) break;
  if(pluginNames[j0+1]==null) continue;
  if(kept!=j0)
    {int k=j0|0x1000;
    for(int ii=0;ii<sa;ii+=3)
      {if(barSlots[ii]==k) barSlots[ii]=(short)(0x1000|kept);}
    pluginNames[kept]=obj0;}
  pluginNames[kept+1]=null;
  kept+=2;}
if(kept!=sects0ls)
  {Object[] arr1=pluginNames;
  pluginNames=new Object[kept];
  System.arraycopy(arr1,0,pluginNames,0,kept);}
Object[][] entry2=new Object[sects2catlg][];
for(int ii=0;ii<entries;ii++)
  {Object[] entry3=entry1[ii];
  int j0=(Integer)entry3[7]-firstSlot;
  if(j0>=0&&j0<sects2catlg) entry2[j0]=entry3;}
if(arr!=null && (arr[0]!=pluginNames || arr[1]!=barSlots)) //Reset the menu construction data
  {arr[0]=pluginNames; arr[1]=barSlots; arr[2]="";}
pendingEntries=entry2;
return entry2;
}
}
