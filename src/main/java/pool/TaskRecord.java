package pool;

/**
 * A record that a pool (task.BaseTask built with mode 1) hands out with acquire and takes back with release.
 */
public interface TaskRecord {
}
