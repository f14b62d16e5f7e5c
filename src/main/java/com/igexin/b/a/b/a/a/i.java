/*
 * Relays callbacks to its owner: results pass on only while o.d() is false, interrupts post a
 * message by enum ordinal, and exceptions are logged first.
 */
package com.igexin.b.a.b.a.a;

class i implements com.igexin.b.a.b.a.a.a.c_2 {
	final f a;

	i(f owner) {
		a = owner;
	}

	@Override
	public void a(m result) {
		if (!com.igexin.push.util.o.d()) {
			f.access$600(a, result);
		}
	}

	@Override
	public void a(com.igexin.b.a.b.e source) {
		a.n.sendEmptyMessage(q.INTERRUPT_SUCCESS.ordinal());
	}

	@Override
	public void a(Exception exception) {
		com.igexin.b.a.c.b_2.a("GS-M|w ex = " + exception.toString());
		a.i();
	}
}
