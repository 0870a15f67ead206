/*
 * Pairs an effect id with a mutable count; two effects compare equal whenever their ids match,
 * whatever their counts.
 */
package app.quest;

public class Effect {

	private int id;
	private int count;

	public Effect(int id, int count) {
		this.id = id;
		this.count = count;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		if (obj instanceof Effect) {
			// So a list lookup such as contains or indexOf finds an entry by id alone.
			return (this.id == ((Effect) obj).id);
		}
		return false;
	}

	public int getCount() {
		return count;
	}

	public int getId() {
		return id;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
