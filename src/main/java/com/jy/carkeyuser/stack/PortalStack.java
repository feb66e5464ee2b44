/*
 * Process-wide singleton registry of live PortalActivity and PortalFragmentActivity instances,
 * kept in insertion order in a Stack. Activities add themselves when created and remove themselves
 * when destroyed; other code can find an entry by its key or fully qualified class name, bring it
 * forward with a new Intent, finish one or all, or walk every entry with a StackCallback. The
 * callback's return code decides whether an entry is kept, finished and removed, or returned at
 * once. Finishing an entry also clears data held for its key in StackPush.
 */
package com.jy.carkeyuser.stack;

import android.content.ComponentName;
import android.content.Intent;
import android.view.ContextThemeWrapper;

import com.jy.carkeyuser.push.StackPush;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;

/**
 * 带缓存栈的Activity栈管理工具<br>
 * 用于打开activity时缓存，activity在主动或被动onDestory时移除缓存<br>
 */

public class PortalStack
{

	/** portal处理时返回0值，相当于未处理 */
	public static final int PORTALDEFAULT = 0;

	/** initPortalStack处理返回1值，finish指定的portal */
	public static final int PORTALFINISH = 1;

	/** initPortalStack处理返回2值，终止处理并返回当前的portal */
	public static final int PORTALRESULT = 2;

	/** portal缓存栈 */
	private Stack<ContextThemeWrapper> porStack;

	/**
	 * 构造方法，由单例持有类调用
	 */
	PortalStack()
	{

	}

	/**
	 * Calls finish only on the two Portal types and only if not already finishing, then clears
	 * StackPush data for the key; the caller removes the entry from the stack.
	 */
	private void finish(String key, ContextThemeWrapper portal)
	{
		boolean isFinish = false;

		if (portal instanceof PortalActivity)
		{
			if (!((PortalActivity) portal).isFinishing())
				((PortalActivity) portal).finish();
			isFinish = true;
		}
		else if (portal instanceof PortalFragmentActivity)
		{
			if (!((PortalFragmentActivity) portal).isFinishing())
				((PortalFragmentActivity) portal).finish();
			isFinish = true;
		}

		if (isFinish)
		{
			StackPush.getInstance().clearMethodForKey(key);
		}
	}

	public static PortalStack getInstance()
	{
		return SingletonPortal.INSTANCE;
	}

	/**
	 * The key is not stored; entries are later matched through each activity's own getKey, and the
	 * stack is created on first add.
	 */
	public void addPortal(String key, ContextThemeWrapper portal)
	{
		if (porStack == null)
			porStack = new Stack<ContextThemeWrapper>();

		porStack.add(portal);
	}

	/**
	 * 清理栈内全部缓存的portal，并对其执行finish()
	 */
	public void clearAllPortal()
	{
		// Returning PORTALFINISH for every entry removes all of them, though only the two Portal
		// types actually get finish called.
		initPortalStack(new StackCallback<ContextThemeWrapper>()
		{
			@Override
			public int callback(int i, String key, ContextThemeWrapper portal)
			{
				return PORTALFINISH;
			}
		});
	}

	/**
	 * 清理指定class的缓存的portal，并对其执行finish()
	 * 
	 * @param cls
	 *            指定class
	 */
	public void clearPortalForKey(Class<?> cls)
	{
		// Matches by fully qualified class name, for example the name of a subclass of
		// PortalActivity.
		if (cls != null)
			clearPortalForKey(cls.getName());
	}

	/**
	 * 清理指定key的缓存的portal，并对其执行finish()
	 * 
	 * @param key
	 *            PortalActivity或PortalFragmentActivity使用其getKey()缓存的key
	 */
	public void clearPortalForKey(String key)
	{
		if (key == null || key.trim().length() == 0)
			return;

		if (porStack == null)
			return;

		boolean isFinish = false;
		ContextThemeWrapper portal = null;

		// An exact key match wins and stops the scan. A class-name match is only remembered and
		// the scan goes on, so with stack [A1, B, A2] and A's class name as key, A2 is chosen.
		for (ContextThemeWrapper p : porStack)
		{
			String threadKey = null;

			if (p instanceof PortalActivity)
			{
				threadKey = ((PortalActivity) p).getKey();
			}
			else if (p instanceof PortalFragmentActivity)
			{
				threadKey = ((PortalFragmentActivity) p).getKey();
			}

			// Comparison ignores case for both key and class name.
			if (threadKey.equalsIgnoreCase(key))
			{
				portal = p;
				break;
			}
			else if (p.getClass().getName().equalsIgnoreCase(key))
			{
				portal = p;
			}
		}

		if (portal != null)
		{
			if (portal instanceof PortalActivity)
			{
				if (!((PortalActivity) portal).isFinishing())
					((PortalActivity) portal).finish();
				isFinish = true;
			}
			else if (portal instanceof PortalFragmentActivity)
			{
				if (!((PortalFragmentActivity) portal).isFinishing())
					((PortalFragmentActivity) portal).finish();
				isFinish = true;
			}
		}

		// StackPush is cleared under the key exactly as passed, which may be a class name rather
		// than the entry's own key.
		if (isFinish)
		{
			StackPush.getInstance().clearMethodForKey(key);
			porStack.remove(portal);
		}
	}

	/**
	 * 获取缓存栈内全部的portal
	 * 
	 * @param <T>
	 *            约束缓存的portal为 PortalActivity 或 PortalFragmentActivity
	 * @return T集合（PortalActivity或PortalFragmentActivity的集合）
	 */
	public <T> ArrayList<T> getAllPortalInfo()
	{
		final ArrayList<T> list = new ArrayList<T>();

		initPortalStack(new StackCallback<ContextThemeWrapper>()
		{
			@Override
			public int callback(int index, String key, ContextThemeWrapper portal)
			{
				// Unchecked cast; a wrong T shows up only later as a ClassCastException where the
				// caller uses an element.
				list.add((T) portal);
				// PORTALDEFAULT leaves every entry in place.
				return PORTALDEFAULT;
			}
		});

		return list;
	}

	/**
	 * 获取指定class缓存的portal
	 * 
	 * @param <T>
	 *            约束缓存的portal
	 * @param cls
	 * @return T对象，可能为null
	 */
	@SuppressWarnings("unchecked")
	public <T> T getPortalInfoForKey(Class<T> cls)
	{
		// A null cls throws here; the exception is printed and null returned.
		try
		{
			String key = cls.getName();
			if (key != null && key.trim().length() != 0)
			{
				T info = (T) getPortalInfoForKey(key);
				if (info != null)
					return info;
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 获取指定key缓存的portal
	 * 
	 * @param <T>
	 *            约束缓存的portal（PortalActivity或PortalFragmentActivity）
	 * @param key
	 *            PortalActivity或PortalFragmentActivity的缓存key
	 * @return T对象，可能为null
	 */
	@SuppressWarnings("unchecked")
	public <T> T getPortalInfoForKey(String key)
	{
		T portalInfo = null;
		try
		{
			if (porStack != null)
			{
				ContextThemeWrapper portal = null;
				for (ContextThemeWrapper p : porStack)
				{
					String threadKey = null;

					if (p instanceof PortalActivity)
					{
						threadKey = ((PortalActivity) p).getKey();
					}
					else if (p instanceof PortalFragmentActivity)
					{
						threadKey = ((PortalFragmentActivity) p).getKey();
					}

					// Same rule as clearPortalForKey: an exact key match stops the scan, otherwise
					// the last class-name match is kept.
					if (threadKey.equalsIgnoreCase(key))
					{
						portal = p;
						break;
					}
					else if (p.getClass().getName().equalsIgnoreCase(key))
					{
						portal = p;
					}
				}

				portalInfo = (T) portal;
			}
		}
		catch (Exception e)
		{
			// Any exception from the scan is printed and null is returned.
			e.printStackTrace();
		}

		return portalInfo;
	}

	/**
	 * 遍历栈内全部的portal，按回调的返回值处理各个portal
	 * 
	 * @param callback
	 *            StackCallback
	 * @return T，回调返回PORTALRESULT时的portal，否则为null
	 */
	@SuppressWarnings("unchecked")
	public <T> T initPortalStack(StackCallback<ContextThemeWrapper> callback)
	{
		if (porStack != null)
		{
			int index = 0;

			// An explicit iterator lets PORTALFINISH entries be removed mid-walk through
			// iter.remove without a ConcurrentModificationException.
			Iterator<ContextThemeWrapper> iter = porStack.iterator();
			while (iter.hasNext())
			{
				String threadKey = null;
				ContextThemeWrapper portal = iter.next();

				if (portal instanceof PortalActivity)
				{
					threadKey = ((PortalActivity) portal).getKey();
				}
				else if (portal instanceof PortalFragmentActivity)
				{
					threadKey = ((PortalFragmentActivity) portal).getKey();
				}

				if (callback != null)
				{
					// index starts at 0 and counts every entry visited, including ones removed on
					// earlier steps.
					int shutdown = callback.callback(index, threadKey, portal);
					if (shutdown == PORTALFINISH)
					{
						finish(threadKey, portal);
						iter.remove();
					}
					else if (shutdown == PORTALRESULT)
					{
						// Stops at the first PORTALRESULT, so later entries are never visited.
						return (T) portal;
					}
				}

				index++;
			}
		}

		return null;
	}

	/**
	 * 判断栈内是否缓存着指定key的portal
	 * 
	 * @param key
	 *            PortalActivity或PortalFragmentActivity的缓存key
	 * @return boolean 栈内是否缓存着指定key的portal
	 */
	public boolean isContainPortal(String key)
	{
		// True when an entry matches by key or by class name.
		return getPortalInfoForKey(key) != null ? true : false;
	}

	/**
	 * 缓存栈跳转，跳转到指定class缓存的portal
	 * 
	 * @param cls
	 *            Activity的class
	 */
	public void showPortalInfoForKey(Class<?> cls)
	{
		// cls must not be null here, since getName is called on it directly.
		ContextThemeWrapper portal = getPortalInfoForKey(cls.getName());
		if (portal != null)
		{
			startActivity(portal);
		}

	}

	/**
	 * 缓存栈跳转，跳转到指定key缓存的portal
	 * 
	 * @param key
	 *            PortalActivity或PortalFragmentActivity的缓存key
	 */
	public void showPortalInfoForKey(String key)
	{
		if (key == null || key.trim().length() == 0)
			return;

		ContextThemeWrapper portal = getPortalInfoForKey(key);
		if (portal != null)
		{
			startActivity(portal);
		}
	}

	/**
	 * 启动指定的portal的Activity
	 * 
	 * @param portal
	 *            需要跳转的PortalActivity或PortalFragmentActivity对象
	 */
	public void startActivity(ContextThemeWrapper portal)
	{
		ComponentName comp = null;

		if (portal instanceof PortalActivity)
		{
			comp = ((PortalActivity) portal).getComponentName();
		}
		else if (portal instanceof PortalFragmentActivity)
		{
			comp = ((PortalFragmentActivity) portal).getComponentName();
		}

		if (comp != null)
		{
			Intent intent = new Intent();
			// CLEAR_TOP finishes activities above an existing instance of the target in its task
			// and brings it forward; NEW_TASK is needed when starting from a non-Activity context.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			intent.setComponent(comp);

			// Starts from the activity's base context, which is not itself an Activity.
			portal.getBaseContext().startActivity(intent);
		}
	}

	/**
	 * initPortalStack()的回调接口
	 * 
	 * @param <T>
	 *            约束提供的T（PortalActivity或PortalFragmentActivity）
	 * 
	 */
	public interface StackCallback<T extends ContextThemeWrapper>
	{
		/**
		 * Should return one of the PORTAL constants; any other value is handled like
		 * PORTALDEFAULT.
		 */
		public int callback(int index, String key, T portal);
	}

	/**
	 * 单例
	 * 
	 */
	private static class SingletonPortal
	{
		/**
		 * Holder idiom: the instance is created when this class is first loaded, on the first
		 * getInstance call, and the JVM makes that initialization thread-safe.
		 */
		static final PortalStack INSTANCE = new PortalStack();
	}
}
