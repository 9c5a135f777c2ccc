/*
 * Mutable feedback option holding its text and a selection flag.
 */
package cn.com.dormetra.ui.entity;

public class FeedBackModel{
	private String content;
	private boolean selected;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public boolean equals(Object o) {
		// Two models are equal when their content strings match, whatever their selected flags;
		// any other kind of object falls back to identity comparison.
		if(o instanceof FeedBackModel){
			FeedBackModel model=(FeedBackModel)o;
			return this.content.equals(model.getContent());
		}
		return super.equals(o);
	}
}
