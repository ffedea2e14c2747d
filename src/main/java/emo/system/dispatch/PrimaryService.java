package emo.system.dispatch;

public class PrimaryService {
}
