package cn.com.dormetra.phonecall;

public final class BuildConfig {
}
